<script>
// a tapped text of the drawing is told to the app (JsHandler)
document.addEventListener('click', function (e) {
  if (e.target && e.target.tagName === 'text' && window.JsHandler) JsHandler.setSelectedElement(e.target.textContent);
});
</script>
