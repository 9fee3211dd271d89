/*
 * Weighted random pick of a map key: each key is chosen with probability equal to its weight
 * divided by the sum of all weights.
 */
package com.quaviro.utils;

import java.util.Map;
import java.util.Random;

public class RandomEngine {
	public static  String chanceSelect(Map<String,Integer> keyChanceMap) {
	
		String 	selectedKey	= null;
		
		if (keyChanceMap == null)
			return null;
		else if (keyChanceMap.size() == 0)
			return null;
		
		Integer totalChance	= 0;
		
		for (Integer value: keyChanceMap.values())
			totalChance	= totalChance + value;
		
		// Needs a positive total and no null weights. Example {a=2, b=3}: the draw is 1..5, so 1–2
		// land on a and 3–5 on b, following the map's iteration order.
		Integer randomNum	= new Random().nextInt(totalChance) + 1;
		
		for (Map.Entry<String,Integer> entry: keyChanceMap.entrySet() ) {
			randomNum	= randomNum - entry.getValue();
			if (randomNum > 0)
				continue;
			else {
				selectedKey	= entry.getKey();
				break;
			}
		}
		return selectedKey;
	}
}
