/*
 * Holds fixed word pools as public static lists, which are filled once when the class loads. Every
 * list is an independent, resizable ArrayList shared by all code that reads it. Because of that,
 * an element added or removed through one reference is seen everywhere and stays for the life of
 * the class.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The word pools the generators pick from.
 */
public final class GeneratorAtomValuesLibrary {

    /**
     * The pool of top-level domains, written without the leading dot.
     */
    public static final ArrayList<String> TopLevelDomain = list(
            "com", "net", "org", "info", "biz", "io", "co", "us", "uk", "de", "se", "fr", "nl", "ca", "au");

    /**
     * The pool of mail service names, without a domain ending; the ending comes from a separate
     * pool such as TopLevelDomain.
     */
    public static final ArrayList<String> EmailServices = list(
            "gmail", "yahoo", "outlook", "hotmail", "mail", "inbox", "fastmail", "zoho", "aol", "protonmail",
            "example", "webmail", "postbox", "mailbox");

    /**
     * The pool of male first names; any change here affects all users of the list.
     */
    public static final ArrayList<String> MaleNames = list(
            "James", "John", "Robert", "Michael", "William", "David", "Richard", "Joseph", "Thomas", "Charles",
            "Christopher", "Daniel", "Matthew", "Anthony", "Mark", "Donald", "Steven", "Paul", "Andrew", "Joshua",
            "Kenneth", "Kevin", "Brian", "George", "Timothy", "Ronald", "Edward", "Jason", "Jeffrey", "Ryan",
            "Jacob", "Gary", "Nicholas", "Eric", "Jonathan", "Stephen", "Larry", "Justin", "Scott", "Brandon",
            "Benjamin", "Samuel", "Gregory", "Alexander", "Patrick", "Frank", "Raymond", "Jack", "Dennis", "Jerry");

    /**
     * The pool of female first names, the counterpart of MaleNames.
     */
    public static final ArrayList<String> FemaleNames = list(
            "Mary", "Patricia", "Jennifer", "Linda", "Elizabeth", "Barbara", "Susan", "Jessica", "Sarah", "Karen",
            "Lisa", "Nancy", "Betty", "Margaret", "Sandra", "Ashley", "Kimberly", "Emily", "Donna", "Michelle",
            "Carol", "Amanda", "Dorothy", "Melissa", "Deborah", "Stephanie", "Rebecca", "Sharon", "Laura", "Cynthia",
            "Kathleen", "Amy", "Angela", "Shirley", "Anna", "Brenda", "Pamela", "Emma", "Nicole", "Helen",
            "Samantha", "Katherine", "Christine", "Debra", "Rachel", "Carolyn", "Janet", "Catherine", "Maria", "Heather");

    /**
     * The pool of surnames; it is longer than each first-name pool.
     */
    public static final ArrayList<String> LastNames = list(
            "Smith", "Johnson", "Williams", "Brown", "Jones", "Garcia", "Miller", "Davis", "Rodriguez", "Martinez",
            "Hernandez", "Lopez", "Gonzalez", "Wilson", "Anderson", "Thomas", "Taylor", "Moore", "Jackson", "Martin",
            "Lee", "Perez", "Thompson", "White", "Harris", "Sanchez", "Clark", "Ramirez", "Lewis", "Robinson",
            "Walker", "Young", "Allen", "King", "Wright", "Scott", "Torres", "Nguyen", "Hill", "Flores",
            "Green", "Adams", "Nelson", "Baker", "Hall", "Rivera", "Campbell", "Mitchell", "Carter", "Roberts",
            "Washington", "Cunningham", "Fitzgerald", "Montgomery", "Richardson");

    /**
     * Holds both full compass words and their one- and two-letter abbreviations, so a pick may be
     * either form.
     */
    public static final ArrayList<String> Directions = list(
            "North", "South", "East", "West", "N", "S", "E", "W", "NE", "NW", "SE", "SW");

    /**
     * The pool of street-type abbreviations, written without trailing dots.
     */
    public static final ArrayList<String> StreetTypes = list(
            "St", "Ave", "Rd", "Blvd", "Ln", "Dr", "Ct", "Pl", "Way", "Ter", "Cir", "Pkwy", "Hwy", "Sq");

    /**
     * The pool of countries, kept in alphabetical order; entries may contain spaces.
     */
    public static final ArrayList<String> Countries = list(
            "Argentina", "Australia", "Austria", "Belgium", "Brazil", "Canada", "Chile", "China", "Colombia",
            "Croatia", "Denmark", "Egypt", "Estonia", "Finland", "France", "Germany", "Greece", "Hungary", "Iceland",
            "India", "Indonesia", "Ireland", "Israel", "Italy", "Japan", "Kenya", "Latvia", "Lithuania", "Mexico",
            "Morocco", "Netherlands", "New Zealand", "Nigeria", "Norway", "Peru", "Poland", "Portugal", "Romania",
            "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sweden", "Switzerland", "Thailand",
            "Turkey", "Ukraine", "United Kingdom", "United States", "Uruguay", "Vietnam");

    /**
     * The pool of cities; some names contain spaces.
     */
    public static final ArrayList<String> Cities = list(
            "New York", "Los Angeles", "Chicago", "Houston", "Phoenix", "Philadelphia", "San Antonio", "San Diego",
            "Dallas", "Boston", "Seattle", "Denver", "Atlanta", "Miami", "London", "Manchester", "Edinburgh",
            "Dublin", "Paris", "Lyon", "Berlin", "Munich", "Hamburg", "Vienna", "Zurich", "Stockholm", "Oslo",
            "Copenhagen", "Helsinki", "Madrid", "Barcelona", "Lisbon", "Rome", "Milan", "Amsterdam", "Brussels",
            "Prague", "Warsaw", "Budapest", "Athens", "Toronto", "Vancouver", "Montreal", "Sydney", "Melbourne",
            "Tokyo", "Osaka", "Singapore", "Mumbai", "Sao Paulo", "Buenos Aires", "Mexico City", "Cape Town");

    /**
     * Static data only; the class is never instantiated.
     */
    private GeneratorAtomValuesLibrary() {
    }

    /**
     * The values are copied into an ArrayList because the list returned by Arrays.asList is
     * fixed-size and is backed by the argument array.
     */
    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
