// Stand-in for the Shopify Storefront SDK (its server can't be reached): the query builders and response types the app uses.
package com.shopify.buy3;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query builders write the GraphQL text of what they select (toString() gives it); responses
 * keep their fields in responseData, which the getters read.
 */
public class Storefront {

    public static MutationQuery mutation(MutationQueryDefinition queryDef) {
        StringBuilder text = new StringBuilder("mutation{");
        MutationQuery query = new MutationQuery(text);
        queryDef.define(query);
        text.append('}');
        return query;
    }

    // ---- query builders ----

    abstract static class Query {
        final StringBuilder text;

        Query(StringBuilder text) {
            this.text = text;
        }

        /** Starts a selected field, separated from the one before it. */
        void field(String name) {
            if (text.charAt(text.length() - 1) != '{') {
                text.append(',');
            }
            text.append(name);
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }

    public interface MutationQueryDefinition {
        void define(MutationQuery query);
    }

    public static class MutationQuery extends Query {
        /** The checkout this mutation creates, which the client stand-in sends. */
        CheckoutCreateInput checkoutCreateInput;

        MutationQuery(StringBuilder text) {
            super(text);
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, CheckoutCreatePayloadQueryDefinition queryDef) {
            field("checkoutCreate");
            checkoutCreateInput = input;
            text.append("(input:");
            input.appendTo(text);
            text.append("){");
            queryDef.define(new CheckoutCreatePayloadQuery(text));
            text.append('}');
            return this;
        }
    }

    public interface CheckoutCreatePayloadQueryDefinition {
        void define(CheckoutCreatePayloadQuery query);
    }

    public static class CheckoutCreatePayloadQuery extends Query {
        CheckoutCreatePayloadQuery(StringBuilder text) {
            super(text);
        }

        public CheckoutCreatePayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            field("checkout{");
            queryDef.define(new CheckoutQuery(text));
            text.append('}');
            return this;
        }

        public CheckoutCreatePayloadQuery userErrors(UserErrorQueryDefinition queryDef) {
            field("userErrors{");
            queryDef.define(new UserErrorQuery(text));
            text.append('}');
            return this;
        }
    }

    public interface CheckoutQueryDefinition {
        void define(CheckoutQuery query);
    }

    public static class CheckoutQuery extends Query {
        CheckoutQuery(StringBuilder text) {
            super(text);
        }

        public CheckoutQuery webUrl() {
            field("webUrl");
            return this;
        }
    }

    public interface UserErrorQueryDefinition {
        void define(UserErrorQuery query);
    }

    public static class UserErrorQuery extends Query {
        UserErrorQuery(StringBuilder text) {
            super(text);
        }

        public UserErrorQuery field() {
            field("field");
            return this;
        }

        public UserErrorQuery message() {
            field("message");
            return this;
        }
    }

    // ---- inputs ----

    public static class CheckoutCreateInput {
        Input<List<CheckoutLineItemInput>> lineItems;

        public CheckoutCreateInput() {
        }

        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> lineItems) {
            this.lineItems = lineItems;
            return this;
        }

        void appendTo(StringBuilder text) {
            text.append('{');
            if (lineItems != null && lineItems.getValue() != null) {
                text.append("lineItems:[");
                List<CheckoutLineItemInput> items = lineItems.getValue();
                for (int i = 0; i < items.size(); i++) {
                    if (i > 0) {
                        text.append(',');
                    }
                    items.get(i).appendTo(text);
                }
                text.append(']');
            }
            text.append('}');
        }
    }

    public static class CheckoutLineItemInput {
        final int quantity;
        final ID variantId;

        public CheckoutLineItemInput(int quantity, ID variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        void appendTo(StringBuilder text) {
            text.append("{quantity:").append(quantity).append(",variantId:\"")
                    .append(variantId.toString().replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\"}");
        }
    }

    // ---- responses ----

    public abstract static class AbstractResponse {
        public final Map<String, Object> responseData = new HashMap<>();
    }

    public static class Mutation extends AbstractResponse {
        public CheckoutCreatePayload getCheckoutCreate() {
            return (CheckoutCreatePayload) responseData.get("checkoutCreate");
        }
    }

    public static class CheckoutCreatePayload extends AbstractResponse {
        public Checkout getCheckout() {
            return (Checkout) responseData.get("checkout");
        }
    }

    /**
     * Only the web URL has a getter here, although responseData also holds the id and line items;
     * the SDK's Checkout gives getters for those and many more fields.
     */
    public static class Checkout extends AbstractResponse {
        public String getWebUrl() {
            return (String) responseData.get("webUrl");
        }
    }

    /**
     * This stub's UserError has no getters, unlike the SDK's UserError, which gives the failing
     * field and its message.
     */
    public static class UserError extends AbstractResponse {
    }
}
