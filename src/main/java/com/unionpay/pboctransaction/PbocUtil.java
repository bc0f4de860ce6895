/*
 * Converts between byte arrays and uppercase hex strings, extracts application identifiers from a
 * hex-encoded card response, and strips repeated suffixes from strings. parseAppList uses isUnique
 * to skip identifiers it has already collected. The two public trim methods both delegate to
 * trimSuffix.
 */
package com.unionpay.pboctransaction;

import java.util.ArrayList;

public final class PbocUtil
{
	public static final String toHex(byte[] bs)
	{
		// Converts the whole array; bs must not be null here because its length is read before the
		// other overload's null check.
		return toHex(bs, bs.length);
	}
	/**
	 * A null identifier counts as not unique, so it is never added; existing entries are compared
	 * ignoring case.
	 */
	private static boolean isUnique(ArrayList<AppIdentification> apps, String sAid)
	{
		boolean isUnique = false;
		if (sAid != null)
		{
			isUnique = true;
			for (AppIdentification app : apps)
			{
				if (app.aid.equalsIgnoreCase(sAid))
				{
					isUnique = false;
					break;
				}
			}
		}
		return isUnique;
	}
	public static final String toHex(byte[] bs, int len)
	{
		StringBuilder sb = new StringBuilder("");
		String upper = null;
		// A null array or a non-positive len gives null, not an empty string; len must not exceed
		// bs.length.
		if (bs != null && len > 0)
		{
			for (int i = 0; i < len; i++)
			{
				int bt = bs[i] & 0xFF;
				String hex = Integer.toHexString(bt);
				// Pads single-digit values, so 0x0A becomes "a", then "0a", and finally "0A".
				if (hex.length() < 2)
				{
					sb.append(0);
				}
				sb.append(hex);
			}
			upper = sb.toString().toUpperCase();
		}
		return upper;
	}
	public static final byte[] fromHex(String s)
	{
		byte[] bs = null;
		// Null or empty input returns null.
		if (s != null && s.equals("") != true)
		{
            int array_len = 0;
            s = s.toUpperCase();
			// An odd trailing character is dropped, so "ABC" yields the single byte 0xAB.
			array_len = s.length() / 2;
			char[] ss = s.toCharArray();
			bs = new byte[array_len];
			for (int i = 0; i < array_len; i++)
			{
				String s_bt = "0123456789ABCDEF";
				
				// Each character's position in the digit table is its nibble value, so "3F" gives
				// 3 << 4 | 15, which is 0x3F.
				byte bt = (byte)(((byte)(s_bt.indexOf(ss[(i * 2)])) << 4) | ((byte)s_bt.indexOf(ss[(i * 2 + 1)])));
				bs[i] = bt;
			}
		}
		return bs;
	}
	// Collects the distinct entries of the "61" templates in a response that ends with status word 9000.
	public static final ArrayList<AppIdentification> parseAppList(String s)
	{
		ArrayList<AppIdentification> apps = null;
		boolean isOk = false;
		if (s != null && s.length() > 4)
		{
			apps = new ArrayList<AppIdentification>();
			
			// The last four hex characters are the status word; any other word leaves the list
			// empty but non-null, while input of four or fewer characters returns null.
			String sw = s.substring(s.length() - 4);
			if (sw != null)
			{
				if (sw.equalsIgnoreCase("9000"))
				{
					isOk = true;
				}
			}
			if (isOk)
			{
				String s1 = s.substring(0, s.length() - 4);
				int idx = 0;
				String key = "61";
				while (s1 != null && s1.length() > 0 && idx != -1)
				{
					idx = s1.indexOf(key, idx);
					if (idx == -1)
					{
						break;
					}
					// The two characters after "61" are read into tag and the next two into sLen,
					// the value's length in bytes, which spans twice that many hex characters.
					String tag = s1.substring(idx + key.length(), idx + 4);
					String sLen = s1.substring(idx + 4, idx + 6);
					String sn = "";
					// A value that would run past the end of the data leaves sn empty, so nothing
					// is added for it.
					if (idx + 6 + Integer.parseInt(sLen, 16) * 2 <= s1.length())
					{
						sn = s1.substring(idx + 6, idx + 6 + Integer.parseInt(sLen, 16) * 2);
					}
					idx += key.length() + Integer.parseInt(tag, 16) * 2;
					if (idx > s1.length())
					{
						idx = idx - Integer.parseInt(tag, 16) * 2;
					}
					sn = sn.trim();
					if (sn.length() > 0 && sn.equalsIgnoreCase("") != true && isUnique(apps, sn))
					{
						AppIdentification app = new AppIdentification(sn, null);
						apps.add(app);
					}
				}
			}
		}
		return apps;
	}
	public static String trimTrailingZeros(String s)
	{
		return trimSuffix(s, "00");
	}
	public static String trimTrailing(String s)
	{
		// With an empty suffix, trimSuffix returns s unchanged.
		return trimSuffix(s, "");
	}
	// Removes repeated occurrences of the suffix from the end of s, keeping s longer than the suffix.
	private static String trimSuffix(String s, String tailzero)
	{
		if (s != null && tailzero.length() > 0)
		{
			// The length test always keeps one suffix's worth of text, so "120000" with "00" gives
			// "12", and "0000" gives "00".
			while (s.length() > tailzero.length() && s.substring(s.length() - tailzero.length(), s.length()).equalsIgnoreCase(tailzero))
			{
				s = s.substring(0, s.length() - tailzero.length());
			}
		}
		return s;
	}
}
