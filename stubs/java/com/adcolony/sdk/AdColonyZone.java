// Stand-in for the AdColony SDK's AdColonyZone: only the type passed to onRequestNotFilled.
package com.adcolony.sdk;

public class AdColonyZone {
}
