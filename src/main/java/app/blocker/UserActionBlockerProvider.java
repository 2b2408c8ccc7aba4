/*
 * Interface constant that gives Java code the same holder as UserActionBlockerHolder.instance.
 */
package app.blocker;

/** Access to the one UserActionBlockerHolder. */
public interface UserActionBlockerProvider {
    UserActionBlockerHolder instance = UserActionBlockerHolder.instance;
}
