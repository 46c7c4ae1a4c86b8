/*
 * Bundles a country's config, its report list and a power value behind plain accessors. The report
 * list setter keeps the caller's list reference.
 */
package com.syritix.dianjiang.entity;

import java.util.List;

public class Country {
	private CountryCfg countryCfg;
	private List<CountryReport> countryReports;
	private int power;
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public CountryCfg getCountryCfg() {
		return countryCfg;
	}
	public void setCountryCfg(CountryCfg countryCfg) {
		this.countryCfg = countryCfg;
	}
	public List<CountryReport> getCountryReports() {
		return countryReports;
	}
	public void setCountryReports(List<CountryReport> countryReports) {
		this.countryReports = countryReports;
	}
	
}
