/* Stand-in for Firebase JobDispatcher's job description. */
package com.firebase.jobdispatcher;

public class Job {
    final Builder builder;

    Job(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        Class<? extends JobService> service;
        String tag;
        boolean recurring;
        int lifetime;
        JobTrigger trigger;
        boolean replaceCurrent;
        int[] constraints;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
