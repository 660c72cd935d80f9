/*
 * Parses a semicolon-separated badge string into code, last name, first name, type, mail and
 * phone, in that order.
 */
package com.alsadex.modules.badge;

import com.alsadex.logging.core.Logger;

public class TechEventBadgeParser extends BadgeParser{

	@Override
	public BadgeData parseBadge(String code) {
		BadgeData badge = new BadgeData();
		
		// With "C1;Lee;Ana" the first three fields are set and reading index 3 throws. The error
		// is logged and the partial badge is returned with the rest null. split also drops
		// trailing empty fields, so "C1;Lee;;" yields two parts.
		String[] split = code.split(";");
		try{
			badge.setCode(split[0]);
			badge.setLastName(split[1]); //ln
			badge.setFirstName(split[2]); // fn
			badge.setType(split[3]); // type
			badge.setMail(split[4]); // mail
			badge.setPhone(split[5]); //tel
		}catch (ArrayIndexOutOfBoundsException e) {
			Logger.error(e, "ArrayIndexOutOfBoundsException while parsing techEvent badge with content %s", code);
		}	
		
		return badge;
	}

}
