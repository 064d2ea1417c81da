package com.galtarel.calixtina.data.model.dtos;

// GET {lang}/wp-json/wp/v2/itinerario
public class ItineraryDto extends WpItemDto {
}
