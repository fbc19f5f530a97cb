/*
 * Declares an empty public class with no fields or methods.
 */
package config;

public class ConfigUtil
{
}
