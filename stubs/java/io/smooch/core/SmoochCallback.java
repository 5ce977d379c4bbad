// Stand-in for the Smooch chat SDK (its service can't be reached): the result callback of the SDK's calls.
package io.smooch.core;

public interface SmoochCallback<T> {
    void run(Response<T> response);

    /** HTTP-like status, an error text (null on success) and the call's data. */
    class Response<T> {
        private final int status;
        private final String error;
        private final T data;

        Response(int status, String error, T data) {
            this.status = status;
            this.error = error;
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public String getError() {
            return error;
        }

        public T getData() {
            return data;
        }

        @Override
        public String toString() {
            return "Response{status=" + status + ", error=" + error + ", data=" + data + "}";
        }
    }
}
