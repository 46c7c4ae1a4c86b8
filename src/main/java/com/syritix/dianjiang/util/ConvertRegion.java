/*
 * Declares an empty class with no fields or methods.
 */
package com.syritix.dianjiang.util;

public class ConvertRegion  {
}
