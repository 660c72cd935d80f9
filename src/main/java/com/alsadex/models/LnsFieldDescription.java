/*
 * Adds lookups of the section name and abbreviation through the description's section relation;
 * each returns null when no section is found.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsFieldDescription extends LnsFieldDescriptionBase
{

	public LnsFieldDescription()
	{
		super();
	}

	public LnsFieldDescription(String id)
	{
		super(id);
	}

	public LnsFieldDescription(String id, String type, Boolean searchable, String icon, String name,
			String target, String targetModule, Integer prio, Long idSection)
	{
		super(id, type, searchable, icon, name, target, targetModule, prio, idSection);
	}

	public String getSectionName()
	{
		// A null section gives null here, which LnsField.getSectionName treats like an empty name
		// and replaces with the entity name.
		final LnsSection lnsSection = getLnsSection();
		return lnsSection == null ? null : lnsSection.getName();
	}

	/** Return the Abbreviation */
	public String getSectionAbbreviation()
	{
		final LnsSection lnsSection = getLnsSection();
		return lnsSection == null ? null : lnsSection.getAbbreviationName();
	}
}
