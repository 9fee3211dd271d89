package com.quaviro.utils;

public class UnicodeUtils {
	public static String GBK2UTF8(String s) {
		return (unicodeToUtf8(GBK2Unicode(s)));
	}
	public static String GBK2Unicode(String s) {
		StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < s.length(); i++) {
	      char c = s.charAt(i);
	      if (!isNeedConvert(c)) {
	        sb.append(c);
	      } else {
	        sb.append("\\u" + Integer.toHexString(c));
	      }
	    }
	    return sb.toString();
	}
	/**
	 * 判定是否含有emoji表情
	 */
	public static boolean isContainsEmoji(String str){
		if (str == null || str.length() == 0) {
			return false;
		}
		String[] s = str.split("");
		String[] emojiSource = new String[s.length - 1];
		// The copy skips element 0 of the split; null or empty input has already returned false.
		System.arraycopy(s, 1, emojiSource, 0, emojiSource.length);
		for (String item : emojiSource) {
			if (isEmojiCharacter(item)) {
				return true;
			} else {
				continue;
			}
		}
		return false;
	}
	private static boolean isEmojiCharacter(String item){
		char hs = item.charAt(0);
		if (0xd800 <= hs && hs <= 0xdbff) {
			if (item.length() > 1) {
				char ls = item.charAt(1);
				// A high surrogate plus a low surrogate is combined into one code point. For
				// 0xD83D, 0xDE00 that is 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which falls in
				// the range, so the result is true.
				int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
				if (0x1d000 <= uc && uc <= 0x1f77f) {
					return true;
				}
			}
		} else {
			if (item.length() > 1) {
				char ls = item.charAt(1);
				// A second char of 0x20E3, the combining keycap mark, counts whatever the first
				// char is.
				if (ls == 0x20e3) {
					return true;
				}
			} else {
				if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
					return true;
				} else if (0x2b05 <= hs && hs <= 0x2b07) {
					return true;
				} else if (0x2934 <= hs && hs <= 0x2935) {
					return true;
				} else if (0x3297 <= hs && hs <= 0x3299) {
					return true;
				} else if (hs == 0xa9 || hs == 0xae || hs == 0x303d
							|| hs == 0x3030 || hs == 0x2b55 || hs == 0x2b1c
							|| hs == 0x2b1b || hs == 0x2b50 || hs ==0x231a
							|| (hs == 0x0000) || (hs == 0x0009) || (hs == 0x000A) || (hs == 0x000D)) {
					return true;
				}
			}
		}
		return false;
	}
	public static boolean isNeedConvert(char para) {
		// Masking keeps the low byte, so any char above 0xFF differs from its mask: 0x4E2D & 0xFF
		// = 0x2D, so it needs converting, while 'A' does not.
		return ((para & (0x00FF)) != para);
	}
	public static String unicodeToUtf8(String theString) {
		char aChar;
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for (int x = 0; x < len;) {
			aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					// Read the xxxx
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Each hex digit shifts the value left 4 bits and adds the digit:
							// "4e2d" goes 0x4, 0x4e, 0x4e2, 0x4e2d.
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed   \\uxxxx   encoding.");
						}
					}
					outBuffer.append((char) value);
				} else {
					if (aChar == 't')
						aChar = '\t';
					else if (aChar == 'r')
						aChar = '\r';
					else if (aChar == 'n')
						aChar = '\n';
					else if (aChar == 'f')
						aChar = '\f';
					// An unknown escape letter is kept without its backslash, so "\q" becomes "q".
					outBuffer.append(aChar);
				}
			} else
				outBuffer.append(aChar);
		}
		return outBuffer.toString();
	}
	public static String utf8ToUnicode(String inStr) {
		char[] myBuffer = inStr.toCharArray();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < inStr.length(); i++) {
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
			if (ub == Character.UnicodeBlock.BASIC_LATIN) {
				// 英文及数字等
				sb.append(myBuffer[i]);
			} else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				// 全角半角字符
				int j = (int) myBuffer[i] - 65248;
				// Subtracting 65248 (0xFEE0) maps fullwidth ASCII forms to ASCII, for example 'Ａ'
				// 0xFF21 to 0x41 'A'; every other char in that block is shifted by the same
				// amount.
				sb.append((char) j);
			} else {
				// 其他字符(如汉字)
				sb.append(("\\u" + Integer.toHexString((short) myBuffer[i]))
						.toLowerCase());
			}
		}
		return sb.toString();
	}
}
