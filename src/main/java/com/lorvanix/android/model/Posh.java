/*
 * Empty model class; PoshResult declares a list of this type.
 */
package com.lorvanix.android.model;

public class Posh {
}
