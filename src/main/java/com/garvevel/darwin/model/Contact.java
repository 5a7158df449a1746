/*
 * Gson-mapped contact record holding name parts, a company, phone numbers and emails, with plain
 * accessors and a debug string.
 */
package com.garvevel.darwin.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Contact {
    @SerializedName("firstName")
    private String firstName;

    @SerializedName("middleName")
    private String middleName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("company")
    private String company;

    /**
     * Both lists start empty, so a newly built contact returns empty lists rather than null. The
     * getters return the live list, so callers that change it change the contact.
     */
    @SerializedName("phoneNos")
    private List<String> phoneNos = new ArrayList<>();

    @SerializedName("emails")
    private List<String> emails = new ArrayList<>();

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<String> getPhoneNos() {
        return phoneNos;
    }

    /**
     * Stores the given list reference as is. Later changes to that list show up in this contact.
     */
    public void setPhoneNos(List<String> phoneNos) {
        this.phoneNos = phoneNos;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    /**
     * Lists every field. Null strings appear as 'null' inside the quotes, for example
     * firstName='null'.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", company='" + company + '\'' +
                ", phoneNos=" + phoneNos +
                ", emails=" + emails +
                '}';
    }
}
