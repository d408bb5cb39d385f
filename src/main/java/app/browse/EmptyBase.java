/*
 * Placeholder abstract type in the browse package, with no members.
 */
package app.browse;

abstract class EmptyBase {
}
