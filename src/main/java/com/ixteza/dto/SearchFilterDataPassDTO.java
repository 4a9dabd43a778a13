/*
 * An empty type with no fields or methods, so any instance carries no data.
 */
package com.ixteza.dto;

public class SearchFilterDataPassDTO {
}
