/*
 * Reordering these values reorders the guide's rows, because the guide walks the entries in
 * declaration order.
 */
package app.problem;

/**
 * The problems the GPS connection guide checks, in the order it checks them.
 */
public enum LocationProblem
{
    CoarseLocation, FineLocation, GpsLocation, NoInternetConnection, NoLocation;
}
