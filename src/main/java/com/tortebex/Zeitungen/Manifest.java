package com.tortebex.Zeitungen;

//
// This is an AUTO-GENERATED file.  DO NOT MODIFY.
// To use this class import it into the appropriate .java file.
public final class Manifest
{
	public static final class permission { 
		/**
		 * Full permission name, prefixed with the application package id.
		 */
		public static final String C2D_MESSAGE = "com.tortebex.zeitungen.permission.C2D_MESSAGE";
	} 
}
