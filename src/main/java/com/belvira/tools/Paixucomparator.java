/*
 * Orders PaiXu_entity items by name so that names with the same text prefix sort by their trailing
 * number. Each name's last run of ASCII digits or the Chinese numerals 一 to 九 is found. When the
 * text before the runs matches, the runs are compared as numbers; otherwise, or on a tie,
 * Locale.CHINA collation decides.
 */
package com.belvira.tools;

import com.belvira.entity.PaiXu_entity;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sort array.
 */

public class Paixucomparator implements Comparator<PaiXu_entity> {
	public static final String ZZ_shuzi ="[^0-9]{1,}";
	private String digits = "0123456789";
	private String chineseDigits = "一二三四五六七八九";
	private char[] chineseChars;
	private char[] digitChars;
	private RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
	
	public Paixucomparator() {
		this.chineseChars = chineseDigits.toCharArray();
		this.digitChars = digits.toCharArray();
	}
	public Paixucomparator(boolean isChina) {
		this();
	}
	public int compare(PaiXu_entity o1, PaiXu_entity o2) {
		if(o1 == null && o2 == null){
			return 0;
		}
		if (o1.equals(o2)) return 0;
		CollationKey key1 = collator.getCollationKey(o1.name);
		CollationKey key2 = collator.getCollationKey(o2.name);
		char[] nameA,nameB;
		nameA = o1.name.toCharArray();
		nameB = o2.name.toCharArray();
		boolean[] isAMati = new boolean[nameA.length];
		boolean[] isBMati = new boolean[nameB.length];
		for (int i = 0; i < nameA.length; i++) {
			for (int j = 0; j < digitChars.length; j++) {
				if (digitChars[j] == nameA[i]) isAMati[i] = true;
			}

			for (int j = 0; j < chineseChars.length; j++) {
				if (chineseChars[j] == nameA[i]) isAMati[i] = true;
			}
			
		}
		for (int i = 0; i < nameB.length; i++) {
			for (int j = 0; j < digitChars.length; j++) {
				if (digitChars[j] == nameB[i]) isBMati[i] = true;
			}

			for (int j = 0; j < chineseChars.length; j++) {
				if (chineseChars[j] == nameB[i]) isBMati[i] = true;
			}
			
		}
		// 名称末尾连续的数字部分
		String matchA = "",matchB = "";
		// The run is reset at every other character, so only the final run survives: "回路12" gives
		// "12" and "1号灯" gives an empty run.
		for (int i = 0; i < isAMati.length; i++) {
			if (isAMati[i]) matchA += nameA[i];
			else matchA = "";
		}
		for (int i = 0; i < isBMati.length; i++) {
			if (isBMati[i]) matchB += nameB[i];
			else matchB = "";
		}
		// split treats the run as a regular expression, and element 0 is the text before its first
		// occurrence, for example "回路" for "回路12".
		String[] Astr=o1.name.split(matchA);
		String[] Bstr=o2.name.split(matchB);
		
		// Names with the same prefix and trailing numbers compare by value, so "回路2" sorts before
		// "回路10"; equal values fall back to the collator.
		if (Astr.length > 0 && Bstr.length > 0 && Astr[0].equals(Bstr[0])) {
			if (!commonTool.getIsNull(matchB) && !commonTool.getIsNull(matchA)) {
				
				Integer yizhong = 0, erzhong = 0;
				try {
				
				// A single Chinese numeral maps to its position plus one, so "灯三" against "灯2"
				// compares 3 with 2 and returns 1. A run that mixes both kinds of digit, or an
				// ASCII run too long for an int, makes valueOf throw, and the comparison falls
				// back to collation.
				if (this.chineseDigits.contains("" + matchA) && this.chineseDigits.contains("" + matchB)) {//都是中文
					for (int i = 0; i < chineseChars.length; i++) {
						if (matchA.equals(chineseChars[i] + "")) yizhong = i + 1;
						if (matchB.equals(chineseChars[i] + "")) erzhong = i + 1;
					}
				}else if(chineseDigits.contains(matchA)){
					for (int i = 0; i < chineseChars.length; i++) {
						if (matchA.equals(chineseChars[i] + "")) yizhong = i + 1;
					}
					erzhong = Integer.valueOf(matchB);
				}else if(chineseDigits.contains(matchB)){
					for (int i = 0; i < chineseChars.length; i++) {
						if (matchB.equals(chineseChars[i] + "")) erzhong = i + 1;
					}
					yizhong = Integer.valueOf(matchA);
				}
				else{
				 yizhong = Integer.valueOf(matchA);
				 erzhong = Integer.valueOf(matchB);
				}
				
				} catch (NumberFormatException e) {
					return collator.compare(key1.getSourceString(), key2.getSourceString());
				}
				if (yizhong > erzhong) return 1;
				else if (yizhong < erzhong) return -1;
			}
		}
		return collator.compare(key1.getSourceString(), key2.getSourceString());
	}
	/**
	 * ZZ_shuzi matches one or more non-digit characters and matches() needs the whole string, so
	 * the result is true only for a non-empty string with no ASCII digit.
	 */
	public boolean PiPei(String str) {  
        Pattern pattern = Pattern.compile(ZZ_shuzi);  
        Matcher matcher = pattern.matcher(str);   
        return matcher.matches();  
	}
}
