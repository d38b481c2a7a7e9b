/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.melvoto.util.crypt;

public abstract class CharacterDecoder {
}
