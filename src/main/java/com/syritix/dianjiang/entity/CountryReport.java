package com.syritix.dianjiang.entity;

/**
 * A report of the country; the country holds a list of them.
 */
public class CountryReport {
}
