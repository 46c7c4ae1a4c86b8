package com.facebook.model;

/*
 * Stand-in for the Facebook SDK's signed-in user. Facebook sign-in is not rebuilt
 * (standin.platform.PlatformSignIn never signs anyone in), so no GraphUser is ever made here.
 */
public interface GraphUser {
	/**
	 * The Facebook SDK's GraphUser has more getters, such as the user's name.
	 */
	String getId();
}
