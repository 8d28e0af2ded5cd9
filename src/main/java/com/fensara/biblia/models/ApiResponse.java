package com.fensara.biblia.models;

/**
 * The reply of the delete calls. Callers only check the response status, so no field is read.
 */
public class ApiResponse {
}
