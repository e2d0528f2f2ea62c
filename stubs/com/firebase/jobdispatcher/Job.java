/* Stand-in for Firebase JobDispatcher's job description: the builder takes the settings the app makes; with no
   driver to run the job, none is kept. */
package com.firebase.jobdispatcher;

public class Job {

    public static class Builder {
        public Builder setService(Class<? extends JobService> service) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        /**
         * Unlike the real builder, never checks service or tag.
         */
        public Job build() {
            return new Job();
        }
    }
}
