package com.alsadex.entities;

/**
 * One leg of a computed route, on a single map: from its start point to its end point.
 */
public class PathFindingStep
{
	private PathFindingPoint	start;
	private PathFindingPoint	end;

	public PathFindingPoint getStart()
	{
		return start;
	}

	public void setStart( PathFindingPoint start )
	{
		this.start = start;
	}

	public PathFindingPoint getEnd()
	{
		return end;
	}

	public void setEnd( PathFindingPoint end )
	{
		this.end = end;
	}

	/**
	 * The point that places the step on its map: its start, which lies on the same map as its end.
	 */
	public PathFindingPoint getPoint()
	{
		return start;
	}
}
