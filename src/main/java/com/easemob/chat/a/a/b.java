/*
 * Declares an empty package-private interface with no members.
 */
package com.easemob.chat.a.a;

interface b {
}
