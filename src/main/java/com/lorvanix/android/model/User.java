/*
 * Empty model class, separate from the backend User type that Vote holds.
 */
package com.lorvanix.android.model;

public class User {
}
