package com.galtarel.calixtina.data.model.dtos;

// POST wp-json/jwt-auth/v1/token/validate (only success or failure matters)
public class TokenResponse {
}
