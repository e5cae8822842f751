/* Shared by the SDK's pages: the bridge object is LoginUtils or PayUtils, set by ContainerActivity. */
function $(id) { return document.getElementById(id); }
function val(id) { return $(id) ? $(id).value.trim() : ""; }

/* Shows one section of the page and hides the others. */
function show(id) {
  var sections = document.querySelectorAll("section");
  for (var i = 0; i < sections.length; i++) sections[i].hidden = sections[i].id !== id;
}

/* A code was sent: the send buttons wait 60 seconds. */
var timer;
function time() {
  var left = 60, buttons = document.querySelectorAll(".send");
  clearInterval(timer);
  function tick() {
    for (var i = 0; i < buttons.length; i++) {
      buttons[i].disabled = left > 0;
      buttons[i].textContent = left > 0 ? "Sent (" + left + ")" : "Send code";
    }
    if (left-- <= 0) clearInterval(timer);
  }
  tick();
  timer = setInterval(tick, 1000);
}

/* The saved accounts: pick one to fill the login form, or delete it. */
function returnHistory(data) {
  var list = $("history");
  list.innerHTML = "";
  data.userMessage.forEach(function (user) {
    var item = document.createElement("li"), name = document.createElement("a"), del = document.createElement("button");
    name.textContent = user.userName;
    name.onclick = function () { $("account").value = user.userName; $("password").value = user.password; };
    del.textContent = "Delete";
    del.onclick = function () { LoginUtils.deleteUserCache(user.userName); list.removeChild(item); };
    item.appendChild(name);
    item.appendChild(del);
    list.appendChild(item);
  });
}
