package com.galtarel.calixtina.data.model.dtos;

// POST wp-json/jwt-auth-base64/v1/token, username and password in the form body (no field is read)
public class WpUserDto {
}
