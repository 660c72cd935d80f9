/*
 * Class with no members beyond the default constructor.
 */
package com.alsadex.common.stubs;

public class EmptyStub {

}
