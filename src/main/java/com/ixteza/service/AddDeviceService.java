/*
 * Declares an empty class with no fields or methods.
 */
package com.ixteza.service;

public class AddDeviceService {
}
