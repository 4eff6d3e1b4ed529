package sa.gov.brivetra.hajj.healthcare.callbacks;

/**
 * Interface for a listener to handle navigation of list items selected from
 * the main list adapter
 *
 */
public interface NavigationListener {

    /**
     * Method to navigate to destination fragment(self)
     */
    public void navigateTo(String[] panelInfo);
}
