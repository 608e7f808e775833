/*
 * Several model beans extend this empty Serializable class.
 */
package model;

import java.io.Serializable;

public class BaseObj implements Serializable {
}
