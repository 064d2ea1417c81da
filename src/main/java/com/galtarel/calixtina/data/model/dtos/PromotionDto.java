package com.galtarel.calixtina.data.model.dtos;

// GET {lang}/wp-json/wp/v2/promocion
public class PromotionDto extends WpItemDto {
}
