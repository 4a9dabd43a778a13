/*
 * Declares nothing itself; implementing it gives a class the constants of
 * RequiredDataPassConstants by simple name.
 */
package com.ixteza.helper;

import com.ixteza.constatnts.RequiredDataPassConstants;

public interface Constants extends RequiredDataPassConstants {
}
