package com.garvidor.didi.openapi.utils;

import java.util.Random;

public class Utils
{
	
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	
	private static final Random RANDOM = new Random();
	
	/** Seconds since the epoch, as text. */
	public static String getTimestamp()
	{
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
	
	/** Letters and digits picked at random, length characters long. */
	public static String getRandomString(int length)
	{
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
		{
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
	
}
