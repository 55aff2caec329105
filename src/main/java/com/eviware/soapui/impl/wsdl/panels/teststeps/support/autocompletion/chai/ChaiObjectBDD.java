/*
 * Models a chainable assertion vocabulary in which every member yields another ChaiObjectBDD, so a
 * chain can go on after each step. Connector words are plain fields, and assertions are methods
 * whose arguments carry the expected value, range or matcher. In this class every method returns
 * null and no field is assigned, so on an instance of this class alone any chain of two or more
 * steps ends at null.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support.autocompletion.chai;

import java.util.List;

import kotlin.text.Regex;

public abstract class ChaiObjectBDD {
    /**
     * Connector words are fields rather than methods, so they read without parentheses in a chain
     * such as to.be.above(n); the class never sets them.
     */
    public ChaiObjectBDD to, be, been, is, that, which, and, has, have, with, at, of, same, but, does, still, also, not, deep, nested, own, ordered, any, all, ok, undefined, NaN, exist, empty, arguments, equal, itself, extensible, sealed, frozen, finite;

    public ChaiObjectBDD a(String message) {
        return null;
    }

    public ChaiObjectBDD an(String message) {
        return null;
    }

    /**
     * Takes separate actual and expected values; the single-argument overload at the end of the
     * class takes only a message.
     */
    public ChaiObjectBDD fail(Object actual, Object expected) {
        return null;
    }

    public ChaiObjectBDD include(Object val) {
        return null;
    }

    public ChaiObjectBDD equal(Object val) {
        return null;
    }

    public ChaiObjectBDD eql(Object obj) {
        return null;
    }

    public ChaiObjectBDD above(Number n) {
        return null;
    }

    public ChaiObjectBDD least(Number n) {
        return null;
    }

    public ChaiObjectBDD below(Number n) {
        return null;
    }

    public ChaiObjectBDD most(Number n) {
        return null;
    }

    /**
     * The range is given by two bounds, start and finish, rather than by a single limit as in
     * above or below.
     */
    public ChaiObjectBDD within(Number start, Number finish) {
        return null;
    }

    public ChaiObjectBDD property(String pathname) {
        return null;
    }

    public ChaiObjectBDD ownPropertyDescriptor(String name) {
        return null;
    }

    public ChaiObjectBDD lengthOf(Number n) {
        return null;
    }

    /**
     * Takes a kotlin.text.Regex rather than a java.util.regex.Pattern, so callers need the Kotlin
     * standard library on the classpath.
     */
    public ChaiObjectBDD match(Regex regEx) {
        return null;
    }

    public ChaiObjectBDD string(String str) {
        return null;
    }

    public ChaiObjectBDD keys(Object keys) {
        return null;
    }

    public ChaiObjectBDD respondTo(String method) {
        return null;
    }

    public ChaiObjectBDD satisfy(Object matcher) {
        return null;
    }

    /**
     * The expected value and the allowed delta are passed as separate Numbers.
     */
    public ChaiObjectBDD closeTo(Number expected, Number delta) {
        return null;
    }

    public ChaiObjectBDD members(List<?> set) {
        return null;
    }

    public ChaiObjectBDD oneOf(List<?> list) {
        return null;
    }

    public ChaiObjectBDD change(String changing) {
        return null;
    }

    public ChaiObjectBDD increase(Object subject) {
        return null;
    }

    public ChaiObjectBDD decrease(Object subject) {
        return null;
    }

    public ChaiObjectBDD by(Number change) {
        return null;
    }

    public ChaiObjectBDD fail(Object message) {
        return null;
    }
}
