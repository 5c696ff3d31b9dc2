// Fonctions communes aux pages player.html et mention_legal.html
function afficher(texte) {
  var zone = document.getElementById('retour');
  if (!zone) { return; }
  var ligne = document.createElement('p');
  ligne.textContent = texte;
  zone.insertBefore(ligne, zone.firstChild);
}

// Fonctions appelées par l'application dans la page active
function Natif_Emetteur_Maj_Player() {
  afficher('Mise à jour du player demandée');
}

function Natif_Emetteur_Maj_Actus() {
  afficher('Mise à jour des actualités demandée');
}

function Natif_PushReceived(titre, texte, datas) {
  var liste = datas;
  if (typeof liste === 'string') {
    try { liste = JSON.parse(liste); } catch (e) { liste = []; }
  }
  var details = [];
  for (var i = 0; liste && i < liste.length; i++) {
    details.push(liste[i].key + ' = ' + liste[i].value);
  }
  afficher('Notification : ' + titre + ' – ' + texte +
    (details.length ? ' (' + details.join(', ') + ')' : ''));
}

function Natif_Emetteur_Recuperation_JourCalendrier(jour) {
  afficher('Jour choisi : ' + jour);
}

function Natif_Emetteur_Recuperation_HeurCalendrier(heure) {
  afficher('Heure choisie : ' + heure);
}

function Action_Click_WebRadio(nom, url, sujet) {
  afficher('Radio : ' + nom + ' (' + sujet + ') – ' + url);
}

// Rappels passés par les pages elles-mêmes
function retourTopic(message) {
  afficher('Abonnement aux notifications : ' + message);
}

function messageEnSavoirPlus() {
  afficher('Message : « En savoir plus » choisi');
}

function messageFermer() {
  afficher('Message fermé');
}
