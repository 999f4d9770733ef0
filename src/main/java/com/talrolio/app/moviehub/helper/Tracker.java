/*
 * Provides a static event-logging entry point whose body has no statements, so calls to it have no
 * effect.
 */
package com.talrolio.app.moviehub.helper;

public class Tracker
{
	public static void logEvent(String eventName, String propName)
	{
	}
}
