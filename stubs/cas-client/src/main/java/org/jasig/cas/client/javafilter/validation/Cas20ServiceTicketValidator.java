/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.validation;

/**
 * CAS 2.0 service ticket validation against {@code <casServerUrlPrefix>/serviceValidate}, done by the
 * served validator, whose final validate method is wrapped here.
 */
public class Cas20ServiceTicketValidator implements TicketValidator {

    private final org.jasig.cas.client.validation.Cas20ServiceTicketValidator validator;

    public Cas20ServiceTicketValidator(String casServerUrlPrefix) {
        this.validator = new org.jasig.cas.client.validation.Cas20ServiceTicketValidator(casServerUrlPrefix);
    }

    public void setRenew(boolean renew) {
        validator.setRenew(renew);
    }

    @Override
    public Assertion validate(String ticket, String service) throws TicketValidationException {
        try {
            return new AssertionImpl(validator.validate(ticket, service));
        } catch (org.jasig.cas.client.validation.TicketValidationException e) {
            throw new TicketValidationException(e.getMessage(), e);
        }
    }
}
