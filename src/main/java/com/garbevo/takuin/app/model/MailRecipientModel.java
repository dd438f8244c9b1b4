/*
 * Name and e-mail address pair for outgoing mail. The constructor checks the address with the
 * Apache Commons EmailValidator and throws FiscalException when it is invalid, so every
 * constructed instance starts with a valid address. setMailAddress does no such check. equals and
 * hashCode both use the name and the address, so instances work as set or map keys only while
 * neither value changes.
 */
package com.garbevo.takuin.app.model;

import java.text.MessageFormat;
import java.util.Objects;

import org.apache.commons.validator.routines.EmailValidator;

import unnamed.FiscalException;
import unnamed.StringUtils2;

/**
 * Primatelj e-maila (ime i adresa).
 */
public class MailRecipientModel {

    private String name;
    private String mail_address;

    /**
     * A null or empty address fails isValid and leads to the exception, whose message includes the
     * rejected value.
     */
    public MailRecipientModel(String name, String mail_address) throws FiscalException {
        this.name = name;
        EmailValidator emailValidator = EmailValidator.getInstance();
        if (emailValidator.isValid(mail_address)) {
            this.mail_address = mail_address;
        } else {
            throw new FiscalException(MessageFormat.format("{0} is not valid e mail address", mail_address));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailRecipientModel)) return false;
        MailRecipientModel that = (MailRecipientModel) o;
        return Objects.equals(getName(), that.getName()) &&
                Objects.equals(mail_address, that.mail_address);
    }

    public String getMailAddress() {
        return mail_address;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName(), mail_address);
    }

    public void setMailAddress(String mail_address) {
        this.mail_address = mail_address;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // StringUtils2 appends the address and the closing text, giving
        // MailRecipientModel{name='...', mail_address='...'}.
        return StringUtils2.appendAndBuild(
                new StringBuilder("MailRecipientModel{name='").append(name).append("', mail_address='"),
                mail_address, "'}");
    }
}
