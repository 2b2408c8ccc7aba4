/*
 * Abstract subclass of ApiBase that adds no members of its own.
 */
package app.base;

import core.ApiBase;

public abstract class ApiBaseHelper extends ApiBase {
}
