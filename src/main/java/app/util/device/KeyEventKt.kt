/*
 * Pretty-prints a KeyEvent by rewriting its toString text into lenient JSON, parsing it and
 * re-joining the entries one per line inside braces.
 */
package app.util.device

import android.view.KeyEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

fun KeyEvent.formattedString(): String {
  val str = this.toString().replace("KeyEvent ", "").replace("=", ":")
  val objectNode = Json { isLenient = true }.parseToJsonElement(str).jsonObject
  return objectNode.entries.joinToString(",\n", "{\n", "\n}") { "\"${it.key}\":${it.value}" }
}
