package gestion.DateHeures;

/**
 * Reçoit le jour (jj/mm/aaaa) ou l'heure (hh:mm) choisis dans CalendrierDate.
 */
public interface InterfaceCalendrierDate {

    void dateSelectionner(String jourCalendrier);

    void HeureSelectionner(String heureCalendrier);
}
