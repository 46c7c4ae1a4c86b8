/*
 * Declares an entity type with no fields or methods.
 */
package com.syritix.dianjiang.entity;

public class City {
}
