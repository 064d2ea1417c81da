package com.galtarel.calixtina.data.model.dtos;

// GET {lang}/wp-json/wp/v2/media (no field is read)
public class ImageDto {
}
