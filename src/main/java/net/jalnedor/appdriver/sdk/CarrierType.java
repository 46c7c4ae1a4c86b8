/*
 * Lists four carrier constants with no fields or behavior.
 */
package net.jalnedor.appdriver.sdk;

enum CarrierType {
	DOCOMO, 
	SOFTBANK, 
	AU, 
	GOOGLE
}
