/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.alsadex.common.posts;

public class PostMarker {
}
