package com.dorrevik.util;

import java.security.MessageDigest;

public class MD5
{
	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * @return The MD5 of the UTF-8 bytes of the string, as 32 upper case hex digits
	 */
	public static String toMD5( String source )
	{
		try
		{
			byte[] digest = MessageDigest.getInstance( "MD5" ).digest( source.getBytes( "UTF-8" ) );
			char[] str = new char[digest.length * 2];
			for( int i = 0; i < digest.length; i++ )
			{
				// >>> binds before &, and the mask drops the sign bits of the promoted byte, e.g.
				// 0xAB gives 'A' then 'B'.
				str[i * 2] = HEX[digest[i] >>> 4 & 0xf];
				str[i * 2 + 1] = HEX[digest[i] & 0xf];
			}
			return new String( str );
		}
		catch( Exception e )
		{
			throw new RuntimeException( e );
		}
	}
}
