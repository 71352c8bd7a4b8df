/*
 * Stand-in for dagger.internal.MembersInjectors as Dagger releases up to 2.13 shipped it: the
 * project's older generated factories call injectMembers, which Dagger 2.19 no longer has. This
 * class shadows the 2.19 jar's copy, so it also keeps that copy's noOp(). Written from the callers.
 */
package dagger.internal;

import dagger.MembersInjector;

public final class MembersInjectors {

    private MembersInjectors() {
    }

    /**
     * Injects the members of instance and returns it.
     */
    public static <T> T injectMembers(MembersInjector<T> membersInjector, T instance) {
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * An injector that injects nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T> MembersInjector<T> noOp() {
        return (MembersInjector<T>) NoOpMembersInjector.INSTANCE;
    }

    private enum NoOpMembersInjector implements MembersInjector<Object> {
        INSTANCE;

        @Override
        public void injectMembers(Object instance) {
        }
    }
}
