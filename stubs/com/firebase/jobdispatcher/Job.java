/*
 * Stand-in written for this project from its callers (in.netcore.smartechfcm.SmartechUtils, amplifier.PushAmpService):
 * a job description of Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves. Jobs are handed on to
 * Android's JobScheduler.
 */
package com.firebase.jobdispatcher;

/** What to run (a JobService), under which tag, when, and for how long it stays scheduled. */
public class Job {
    final Class<? extends JobService> service;
    final String tag;
    final int lifetime;
    final RetryStrategy retryStrategy;
    final boolean replaceCurrent;
    final Trigger trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        lifetime = builder.lifetime;
        retryStrategy = builder.retryStrategy;
        replaceCurrent = builder.replaceCurrent;
        trigger = builder.trigger;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag = "";
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private boolean replaceCurrent;
        private Trigger trigger;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Job build() {
            if (service == null) {
                // Only a missing service is refused here; the library's builder also validates the
                // tag, which must be non-empty, and throws when it is not, while this stub accepts
                // the default empty tag.
                throw new IllegalStateException("setService(...) first");
            }
            return new Job(this);
        }
    }
}
